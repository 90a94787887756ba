const { test } = require('node:test');
const assert = require('node:assert');
const { spawn } = require('node:child_process');
const { once } = require('node:events');
const mineflayer = require('mineflayer');

const sleep = ms => new Promise(r => setTimeout(r, ms));

test('/rain through a real server and client', async () => {
	const server = spawn('bash', ['start.sh'], { stdio: ['pipe', 'pipe', 'inherit'] });
	let log = '';
	try {
		await new Promise((resolve, reject) => {
			server.stdout.on('data', d => { log += d; if (log.includes('Done (')) resolve(); });
			server.on('exit', () => reject(new Error(log)));
		});
		const bot = mineflayer.createBot({ host: '127.0.0.1', username: 'rainer', version: '1.8.8', auth: 'offline' });
		const chat = [];
		bot.on('message', m => chat.push(m.toMotd()));
		await once(bot, 'spawn');
		await sleep(3000);
		const above = bot.entity.position.offset(0, 100, 0);
		const items = [];
		bot.on('entitySpawn', e => { if (e.name === 'Item' && e.position.y > above.y - 10) items.push([e, e.position.clone()]); });
		bot.chat('/rain');
		bot.chat('/rain cloud');
		bot.chat('/rain air');
		bot.chat('/rain diamond');
		await sleep(500);
		bot.chat('/rain gold_ingot');
		await sleep(9000);
		bot.quit();
		assert.deepStrictEqual(chat.slice(-5), ['§cChoose an item to rain down!', "§cThat's not a material!", "§cThat's not a material!", '§bLet It Rain!', '§bLet It Rain!']);
		const count = {};
		for (const [e, at] of items) {
			assert.ok(at.distanceTo(above) < 1, `${at} is not ${above}`);
			const name = bot.registry.items[e.metadata[10].blockId].name;
			count[name] = (count[name] || 0) + 1;
		}
		assert.ok(count.diamond > 0 && count.diamond < 128, `${count.diamond} diamonds`);
		assert.deepStrictEqual(Object.keys(count), ['diamond', 'gold_ingot']);
		assert.strictEqual(count.gold_ingot, 128);
	} finally {
		if (server.exitCode === null) {
			server.stdin.write('stop\n');
			await once(server, 'exit');
		}
	}
});
